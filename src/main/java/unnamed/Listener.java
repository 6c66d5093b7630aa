package unnamed;

/**
 * Declares no members of its own and only joins CallableMember with Function0.
 */
public interface Listener extends CallableMember, Function0 {
}
