// Stand-in for Confluence's PluginModuleEnableEvent.
package com.atlassian.confluence.event.events.plugin;

import com.atlassian.event.Event;

public class PluginModuleEnableEvent extends Event {}
