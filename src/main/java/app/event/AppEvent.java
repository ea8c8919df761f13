package app.event;

/** EventBus event MengActivity2 subscribes to. */
public class AppEvent {
}
