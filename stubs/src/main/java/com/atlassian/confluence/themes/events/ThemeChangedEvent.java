// Stand-in for Confluence's ThemeChangedEvent.
package com.atlassian.confluence.themes.events;

import com.atlassian.event.Event;

public class ThemeChangedEvent extends Event {}
