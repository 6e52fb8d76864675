// Stand-in for the maker's shared event model (com.torneza.model.event, not in the parts): the
// manager's opportunity list is out of date and reloads. Only its type carries meaning.
package com.torneza.model.event;

public class OpporunityForManagerRefreshEvent {
}
