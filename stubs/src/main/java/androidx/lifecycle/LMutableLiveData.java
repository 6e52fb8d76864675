package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's LMutableLiveData (the maker's class in androidx.lifecycle, served by no
 * registry): a MutableLiveData that remembers its observers so that a store can drop them all (clean()).
 */
public class LMutableLiveData<T> extends MutableLiveData<T> {
    private final List<Observer<? super T>> observers = new ArrayList<>();

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.add(observer);
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        observers.add(observer);
        super.observeForever(observer);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
        super.removeObserver(observer);
    }

    /** Removes every observer that was added through this object. */
    public void clean() {
        for (Observer<? super T> o : new ArrayList<>(observers)) {
            removeObserver(o);
        }
    }
}
