/*
 * Routes an event by the ordinal of its source's kind. Ordinal 0 goes to the first handler and 1
 * to the second, each returning true; any other kind is left unhandled and returns false.
 */
package unnamed;

public class RoutingHandler implements EventDispatcher {

    public final PrimaryEventHandler firstHandler;
    public final SecondaryEventHandler secondHandler;

    public RoutingHandler(PrimaryEventHandler firstHandler, SecondaryEventHandler secondHandler) {
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
    }

    @Override
    public boolean dispatch(DispatchEvent event) {
        switch (event.source.getKind().ordinal()) {
            case 0:
                firstHandler.handle(event);
                return true;
            case 1:
                secondHandler.handle(event);
                return true;
            default:
                return false;
        }
    }

}
