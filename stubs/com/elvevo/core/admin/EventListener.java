// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a part that handles the events of
// the terminal's queue.
package com.elvevo.core.admin;

abstract class EventListener {
    abstract void handle(Event event);
}
