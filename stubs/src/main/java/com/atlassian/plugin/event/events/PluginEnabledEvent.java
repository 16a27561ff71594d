// Stand-in for the Atlassian plugin framework's PluginEnabledEvent.
package com.atlassian.plugin.event.events;

import com.atlassian.event.Event;

public class PluginEnabledEvent extends Event {}
