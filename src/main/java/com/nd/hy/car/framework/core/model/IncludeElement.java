package com.nd.hy.car.framework.core.model;

import java.io.Serializable;

/**
 * An include element: the sub plugin (by attribute id) shown inside the view with resource id
 * {@code id} of the parent plugin's layout.
 */
public class IncludeElement implements Serializable {

    public int id;

    public String plugin;
}
