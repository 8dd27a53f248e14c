package com.sun.netstorage.mgmt.esm.ui.model;

import com.iplanet.jato.model.DefaultModel;

/** The model of a "jump to" menu: section names and their anchors. */
public class RKJumpToModel extends DefaultModel {
}
