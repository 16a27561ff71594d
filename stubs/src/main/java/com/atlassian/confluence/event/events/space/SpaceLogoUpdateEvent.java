// Stand-in for Confluence's SpaceLogoUpdateEvent.
package com.atlassian.confluence.event.events.space;

import com.atlassian.event.Event;

public class SpaceLogoUpdateEvent extends Event {}
