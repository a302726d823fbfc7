package com.installshield.product;

import java.io.Serializable;
import java.util.Objects;

/**
 * <code>SoftwareObjectKey</code> names a software object by its UID; two keys are equal when their
 * UIDs are.
 */
public class SoftwareObjectKey implements Serializable {
    private String uid;

    public SoftwareObjectKey( String uid ) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    /**
     * A null UID equals only another null UID, and hashCode gives 0 for it, so such keys still
     * work in hash maps.
     */
    public boolean equals( Object o ) {
        return ( o instanceof SoftwareObjectKey ) &&
                   Objects.equals( uid, ( (SoftwareObjectKey)o ).uid );
    }

    public int hashCode() {
        return Objects.hashCode( uid );
    }
}
