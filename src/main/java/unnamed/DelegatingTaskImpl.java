package unnamed;

/**
 * Adds nothing to DelegatingElement beyond fixing the constructor argument types.
 */
public final class DelegatingTaskImpl extends DelegatingElement {
    public DelegatingTaskImpl(TaskParent taskParent, TaskArg taskArg) {
        super(taskParent, taskArg);
    }
}
