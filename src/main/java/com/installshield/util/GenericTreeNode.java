package com.installshield.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>GenericTreeNode</code> is one node of a tree: a user object, a parent and ordered
 * children. A node belongs to one parent at a time, so adding or inserting a node that has a
 * parent moves it, with its subtree, from that parent; a removed node has no parent.
 */
public class GenericTreeNode implements Serializable {
    private Object userObject;
    private GenericTreeNode parent;
    private Vector children = new Vector();

    public void setUserObject( Object userObject ) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    public GenericTreeNode getParent() {
        return parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public GenericTreeNode getChildAt( int index ) {
        return (GenericTreeNode)children.elementAt( index );
    }

    public Enumeration children() {
        return children.elements();
    }

    public void addChild( GenericTreeNode child ) {
        insertChild( child, children.size() );
    }

    /**
     * The index is taken after the child has left its old parent.
     */
    public void insertChild( GenericTreeNode child, int index ) {
        // Leaving the old parent first means a node re-added under the same parent is listed once,
        // but an index counted before the move can then be one too high; an index above the new
        // size throws ArrayIndexOutOfBoundsException.
        if ( child.parent != null )
            child.parent.removeChild( child );

        children.insertElementAt( child, index );
        child.parent = this;
    }

    public void removeChild( GenericTreeNode child ) {
        // A node that is not a child here is left as it is, parent included.
        if ( children.removeElement( child ) )
            child.parent = null;
    }

    public void removeAllChildren() {
        // Parents are cleared first, since once the list is emptied the children can no longer be
        // reached from here.
        for ( int i = 0; i < children.size(); i++ ) {
            ( (GenericTreeNode)children.elementAt( i ) ).parent = null;
        }

        children.removeAllElements();
    }

    public GenericTreeNode getFirstChild() {
        return children.isEmpty() ? null : (GenericTreeNode)children.firstElement();
    }

    public GenericTreeNode getLastChild() {
        return children.isEmpty() ? null : (GenericTreeNode)children.lastElement();
    }

    public GenericTreeNode getPreviousSibling() {
        return getSibling( -1 );
    }

    public GenericTreeNode getNextSibling() {
        return getSibling( 1 );
    }

    private GenericTreeNode getSibling( int offset ) {
        if ( parent == null )
            return null;

        // A node's parent is set only while it is in that parent's list, so indexOf finds it and
        // never gives -1 here.
        int index = parent.children.indexOf( this ) + offset;

        if ( index < 0 || index >= parent.children.size() )
            return null;
        else
            return (GenericTreeNode)parent.children.elementAt( index );
    }
}
