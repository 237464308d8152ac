package androidx.databinding;

/** What the data-binding compiler generates; this app binds no adapters through it. */
public interface DataBindingComponent {
}
