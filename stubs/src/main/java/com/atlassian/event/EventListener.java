// Stand-in for Atlassian's event listener: the host hands it the events whose class it handles.
package com.atlassian.event;

public interface EventListener {
	void handleEvent(Event event);

	Class[] getHandledEventClasses();
}
