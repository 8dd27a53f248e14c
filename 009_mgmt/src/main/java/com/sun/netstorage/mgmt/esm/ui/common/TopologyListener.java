package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.web.ui.model.CCTopologyModelInterface;
import com.sun.web.ui.view.topology.CCTopology;

/**
 * This <CODE>InitListener</CODE> will initialize a <CODE>CCTopology</CODE> object with a <CODE>CCTopologyModelInterface</CODE>.
 */
public class TopologyListener
    extends AbstractViewInitListener {

    // ----- CONSTRUCTORS ------------------------------------------------------

    public TopologyListener( CCTopologyModelInterface model ) {
        // The model is stored as given, null included.
        this.model = model;
    }

    // ----- AbstractViewInitListener ------------------------------------------

    //@see com.sun.web.ui.view.topology.CCTopology
    protected final Class getViewClass() {
        // Loaded on the first call and kept in a static field shared by all instances.
        if ( CC_CLASS_VAR == null ) {
            CC_CLASS_VAR = loadClass( "com.sun.web.ui.view.topology.CCTopology" );
        }

        return CC_CLASS_VAR;
    }

    /**
     * Sets the new model.
     */
    public void setModel( CCTopologyModelInterface model ) {
        // Only views created after this call get the new model; views already built keep the one
        // they were given.
        this.model = model;
    }

    // ----- AbstractViewInitListener ------------------------------------------

    /** Returns a new <CODE>CCTopology</CODE> instance. */
    protected final View getViewInstance( ViewBean viewBean ) {
        // Checked only when assertions are enabled; otherwise a null viewBean reaches the
        // constructor.
        assert viewBean != null: "Input arg viewBean must be non-null";

        return new CCTopology( viewBean, name, model );
    }

    // ----- PRIVATE -----------------------------------------------------------

    // ----- Member Data -------------------------------------------------------

    private CCTopologyModelInterface model;

    // ----- Static Members ----------------------------------------------------

    /**
     * Helper method to load an arbitrary class within the context of this class.
     */
    private static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            // An Error needs no throws clause, so a missing class is reported at the first
            // getViewClass call.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Always use this instead of loadClass() directly so we trigger the exception at
     * runtime, rather than class loading.  This should never happen in
     * practice.
     */
    private static Class CC_CLASS_VAR;

    // ----- End PRIVATE -------------------------------------------------------

}
