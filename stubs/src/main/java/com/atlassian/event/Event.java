// Stand-in for Atlassian's event base class: every event a host publishes is one.
package com.atlassian.event;

public class Event {}
