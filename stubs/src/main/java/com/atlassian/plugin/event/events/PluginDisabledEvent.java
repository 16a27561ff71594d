// Stand-in for the Atlassian plugin framework's PluginDisabledEvent.
package com.atlassian.plugin.event.events;

import com.atlassian.event.Event;

public class PluginDisabledEvent extends Event {}
