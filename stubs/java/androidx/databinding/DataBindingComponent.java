package androidx.databinding;

/**
 * Stand-in for the data binding runtime's component type (see ViewDataBinding); the app binds
 * with no component.
 */
public interface DataBindingComponent {
}
