package com.installshield.product;

/**
 * <code>GenericSoftwareObject</code> is a bean that is a software object with an install location
 * and install options. A new one has a key with the UID "", an empty install location (inherit the
 * parent's), failure options 1, and remove and replace options 0 (inherit the parent's).
 */
public class GenericSoftwareObject extends ProductBean implements SoftwareObject, Locatable {
    private SoftwareObjectKey key = new SoftwareObjectKey( "" );
    private String installLocation = "";
    /**
     * For the failure options, 1 is read by the tree as unset, so a subfeature left at 1 reads its
     * feature's 2; for remove and replace options 0 is unset, and with no ancestor setting one the
     * tree gives 4.
     */
    private int installFailureOption = 1;
    private int replaceFailureOption = 1;
    private int removeOption = 0;
    private int replaceOption = 0;

    public SoftwareObjectKey getKey() {
        return key;
    }

    public void setKey( SoftwareObjectKey key ) {
        this.key = key;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation( String installLocation ) {
        this.installLocation = installLocation;
    }

    public int getInstallFailureOption() {
        return installFailureOption;
    }

    public void setInstallFailureOption( int installFailureOption ) {
        this.installFailureOption = installFailureOption;
    }

    public int getReplaceFailureOption() {
        return replaceFailureOption;
    }

    public void setReplaceFailureOption( int replaceFailureOption ) {
        this.replaceFailureOption = replaceFailureOption;
    }

    public int getRemoveOption() {
        return removeOption;
    }

    public void setRemoveOption( int removeOption ) {
        this.removeOption = removeOption;
    }

    public int getReplaceOption() {
        return replaceOption;
    }

    public void setReplaceOption( int replaceOption ) {
        this.replaceOption = replaceOption;
    }
}
