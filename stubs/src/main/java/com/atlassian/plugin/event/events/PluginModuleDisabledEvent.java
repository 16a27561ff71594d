// Stand-in for the Atlassian plugin framework's PluginModuleDisabledEvent.
package com.atlassian.plugin.event.events;

import com.atlassian.event.Event;

public class PluginModuleDisabledEvent extends Event {}
