/*
 * Passes each event's name on to the wrapped callback, which must be a StringListener; the event
 * must be an Event.
 */
package unnamed;

public final class EventForwarder implements EventListener {
   public final Registry.Listener callback;

   public EventForwarder(Registry.Listener callback) {
      this.callback = callback;
   }

   @Override
   public void onEvent(Object event) {
      String name = ((Event) event).name;
      ((StringListener) this.callback).onStringEvent(name);
   }
}
