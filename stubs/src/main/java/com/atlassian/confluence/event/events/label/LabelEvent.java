// Stand-in for Confluence's LabelEvent: a label was added to or removed from something.
package com.atlassian.confluence.event.events.label;

import com.atlassian.event.Event;

public class LabelEvent extends Event {
	protected final Object labelled;

	public LabelEvent(Object labelled) {
		this.labelled = labelled;
	}

	public Object getLabelled() {
		return labelled;
	}
}
