package com.installshield.product;

/**
 * <code>StandardProductTreeIterator</code> walks a tree in pre-order. <code>begin()</code> and
 * <code>end()</code> are two sentinel beans in no tree: the walk starts at
 * <code>getNext( begin() )</code>, the root, and stops when it reaches <code>end()</code>.
 */
public class StandardProductTreeIterator {
    private ProductTree tree;
    private ProductBean begin = new ProductBean();
    private ProductBean end = new ProductBean();

    public StandardProductTreeIterator( ProductTree tree ) {
        this.tree = tree;
    }

    public ProductBean begin() {
        return begin;
    }

    public ProductBean end() {
        return end;
    }

    /**
     * The bean after <code>begin()</code> is the root; after a bean comes its first child, else
     * its next sibling, else the next sibling of its nearest ancestor below the root that has one,
     * and after the last bean <code>end()</code>.
     */
    public ProductBean getNext( ProductBean bean ) {
        if ( bean == begin )
            return tree.getRoot() != null ? tree.getRoot() : end;

        ProductBean next = tree.getFirstChild( bean );

        // The climb stops at the root, so a root whose node has siblings elsewhere never leads
        // past itself; a bean whose parents run out before reaching the root ends at null and
        // gives end().
        for ( ProductBean p = bean; next == null && p != null && p != tree.getRoot(); p = tree.getParent( p ) ) {
            next = tree.getNextSibling( p );
        }

        return next != null ? next : end;
    }
}
