package app.task;

/**
 * An activity that can host the app's gated tasks; always an Activity.
 */
public interface TaskHost {
}
