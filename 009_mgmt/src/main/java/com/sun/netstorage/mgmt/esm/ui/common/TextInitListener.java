package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.web.ui.view.html.CCTextField;

/**
 * Initializes a CCTextField.
 */
public class TextInitListener
	extends AbstractViewInitListener {
	// ----- Static Section --------------------------
	static final String sccs_id = "@(#)TextInitListener.java 1.2     03/09/22 SMI";
	// ----- End Static Section ----------------------

	String value = null;

	/**
	 * Constructor.
	 */
	public TextInitListener( String value ) {
		super();

		// Value may be null. It is stored as given and passed to every new CCTextField.
		this.value = value;
	}

	/**
	 * Retrieves the view this class will interact with.
	 *
	 * @return A Class instance that best represents the view (or where
	 * 		<CODE>autoInit</CODE> can be applied) this object will interact with.
	 */
	protected final Class getViewClass() {
		// The class is loaded on the first call and cached in a static field shared by all
		// instances.
		CC_CLASS_VAR = ( CC_CLASS_VAR == null )?
				( CC_CLASS_VAR = loadClass(
						TextInitListener.CC_CLASS_NAME ) ) :
				( CC_CLASS_VAR );

		return CC_CLASS_VAR;
	}

	/**
	 * Retrieves the correct instance of the view this class will modify.
	 *
	 * @param viewBean The associated ViewBean instance.
	 *
	 * @return a CCTextField
	 */
	protected final View getViewInstance( ViewBean viewBean ) {
		// Checked only when assertions are enabled; otherwise a null viewBean reaches the
		// constructor.
		assert( viewBean != null ) : "viewBean must be non-null";

		return new CCTextField( viewBean, name, value );
	} // getViewInstance

    // ----- PRIVATE -----------------------------------------------------------

    /**
     * Helper method to load an arbitrary class within the context of this class.
     */
    private static Class loadClass( String className ) {
	try {
	    return Class.forName( className );
	} catch ( ClassNotFoundException e ) {
	    // An Error needs no throws clause, and the failure surfaces at the first call rather than
	    // when this class loads.
	    throw new NoClassDefFoundError( e.getMessage() );
	}
    }

    // ----- STATIC VARIABLES --------------------------------------------------

    /**
     * Using this instead of loadClass() directly so we trigger the exception at
     * runtime, rather than class loading.  This should never happen in
     * practice.
     */
    private static Class CC_CLASS_VAR;

    /**
     * @see com.sun.web.ui.view.html.CCTextField
     */
    private static final String CC_CLASS_NAME = "com.sun.web.ui.view.html.CCTextField";

    // ----- End PRIVATE -------------------------------------------------------

}
