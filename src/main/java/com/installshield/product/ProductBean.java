package com.installshield.product;

import com.installshield.util.GenericTreeNode;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>ProductBean</code> is the base of every bean in a <code>ProductTree</code>. The tree sets
 * <code>tree</code> and <code>node</code> itself as beans are added, moved and rebound.
 */
public class ProductBean implements Serializable {
    /**
     * The name stops at the first '}', so "${a}b}" matches only "${a}", and placeholders do not
     * nest.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile( "\\$\\{([^}]*)\\}" );

    protected ProductTree tree;
    GenericTreeNode node;
    private String beanId;

    public ProductTree getProductTree() {
        return tree;
    }

    /**
     * The id that <code>ProductTree.getBean</code> looks for; a bean has none until it is set.
     */
    public String getBeanId() {
        return beanId;
    }

    public void setBeanId( String beanId ) {
        this.beanId = beanId;
    }

    /**
     * Each <code>${name}</code> becomes the Java system property <code>name</code>; a placeholder
     * with no such property stays as it is.
     */
    public String resolveString( String s ) {
        Matcher m = PLACEHOLDER.matcher( s );
        StringBuffer resolved = new StringBuffer();

        while ( m.find() ) {
            String value = System.getProperty( m.group( 1 ) );
            // quoteReplacement keeps a '$' or '\' in a property value literal, where
            // appendReplacement would read them as group references; an unset property puts the
            // placeholder text back as it was.
            m.appendReplacement( resolved, Matcher.quoteReplacement( value != null ? value : m.group() ) );
        }

        m.appendTail( resolved );

        return resolved.toString();
    }
}
