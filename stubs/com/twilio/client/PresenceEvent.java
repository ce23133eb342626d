// Stand-in for the Twilio Client Android SDK, which no registry serves: presence event (never raised here).
package com.twilio.client;

public class PresenceEvent {
}
