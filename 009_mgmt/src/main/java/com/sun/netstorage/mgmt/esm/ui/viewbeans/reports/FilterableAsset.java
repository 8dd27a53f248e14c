package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.html.HREF;
import com.sun.web.ui.model.CCActionTableModel;

/** This class provides the methods for adding filter options to a
    table model of an asset view bean.

    Note: This class assumes that the provided view bean has a
    counter-part advanced filter panel registered under
    CHILD_ADVANCED_FILTER_VIEW.
*/

public class FilterableAsset {

    //--------------------------------------------------------------------------
    //        Children
    //--------------------------------------------------------------------------

    public static final String CHILD_ADVANCED_FILTER_VIEW = "AdvancedFilterView";

    private static final int HEIGHT = 450; // height of the advanced filter area

    public static final String CHILD_FILTERMENU = "FilterMenu";
    public static final String CHILD_FILTERMENU_HREF = "FilterMenuHref";
    public static final String CHILD_ALARMFILTER_COMMAND = "AlarmFilterCommand";

    private static final String MENU_OPTION_RESULTS_ALL = "results.all";

    //--------------------------------------------------------------------------
    //        Class Members
    //--------------------------------------------------------------------------

    private CCActionTableModel TABLE_MODEL;
    /**
     * The view bean on which every child is registered and which owns every child created here.
     */
    private AssetViewBean ASSET_VIEW_BEAN;


    /**
     * Neither argument is checked. Both are used on every registerChildren and createChild call.
     */
    public FilterableAsset( AssetViewBean theViewBean, CCActionTableModel theTableModel )
    {
        ASSET_VIEW_BEAN = theViewBean;
        TABLE_MODEL = theTableModel;
    }

    private CCActionTableModel setAdvancedFilterOptions( CCActionTableModel tableModel )
    {

        //
        // register the filter view child as the advanced filter child
        //

        tableModel.setAdvancedFilterChild( CHILD_ADVANCED_FILTER_VIEW );

        //
        // set the advanced filter panel's height
        //

        tableModel.setAdvancedFilterHeight( HEIGHT );

        //
        // default the filter menu to show all results
        //

        tableModel.setActionValue( CHILD_FILTERMENU, MENU_OPTION_RESULTS_ALL );

        //
        // return the modified table model
        //

        return tableModel;
    }

    /**
     * The filter options are applied before the table model registers its children, so the model
     * is already configured. Each name registered here must be handled by createChild or supported
     * by the table model.
     */
    protected void registerChildren()
    {
        //
        // apply the advanced filter options to the table model
        //

        setAdvancedFilterOptions( TABLE_MODEL );


        //
        // register the table model's children
        //

        TABLE_MODEL.registerChildren( ASSET_VIEW_BEAN );

        //
        // register the advanced filter UI's view bean as a child
        //

        ASSET_VIEW_BEAN.registerChild( CHILD_ADVANCED_FILTER_VIEW, SanElementFilterViewBean.class );

        //
        // register hyper links as children
        //

        ASSET_VIEW_BEAN.registerChild( CHILD_FILTERMENU_HREF, HREF.class );

        // Registered as an HREF to match the HREF that createChild builds for this name.
        ASSET_VIEW_BEAN.registerChild( CHILD_ALARMFILTER_COMMAND, HREF.class );

    }

    /**
     * Names handled here are checked before the table model, so they win if the model also
     * supports them. Returns null for any name no branch handles.
     */
    protected View createChild( String name )
    {
        if ( name.equals( CHILD_FILTERMENU_HREF ) )
        {
            HREF child = new HREF( ASSET_VIEW_BEAN, name, null );
            return child;
        }


        //
        // check if the requested child is the advanced filter panel (as registered above)
        //

        if ( name.equals( CHILD_ADVANCED_FILTER_VIEW ) )
        {

            //
            // if so, return the view bean of the advance filter panel
            //

            SanElementFilterViewBean child = new SanElementFilterViewBean( ASSET_VIEW_BEAN, name );
            return child;

        }

        if ( name.equals( CHILD_ALARMFILTER_COMMAND ))
        {
          HREF child = new HREF(ASSET_VIEW_BEAN, name, null);
          return child;
        }

        //
        // let the table model create the children it supports
        //

        if ( TABLE_MODEL.isChildSupported( name ) )
        {
            return TABLE_MODEL.createChild( ASSET_VIEW_BEAN, name );
        }

        return null;
    }

}
