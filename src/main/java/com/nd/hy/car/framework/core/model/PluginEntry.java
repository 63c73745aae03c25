package com.nd.hy.car.framework.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One plugin or dialog element of the widget XML: its class name, name, attributes and included
 * sub plugins.
 */
public class PluginEntry implements Serializable {

    public String name;

    public String plugin;

    public Attribute attribute;

    public List<IncludeElement> pluginElements = new ArrayList<IncludeElement>();
}
