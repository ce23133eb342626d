package androidx.databinding;

/**
 * The app's binding component. The layouts use no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
