// Stand-in for the Atlassian plugin framework's PluginModuleEnabledEvent.
package com.atlassian.plugin.event.events;

import com.atlassian.event.Event;

public class PluginModuleEnabledEvent extends Event {}
