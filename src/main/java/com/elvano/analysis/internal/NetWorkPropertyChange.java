/*
 * Holds a counter and announces every change to registered PropertyChangeListeners under the
 * property name "count"; init and addCount are the only writers.
 */
package com.elvano.analysis.internal;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NetWorkPropertyChange {
    private int count=0;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void init(){
        setCount(0) ;
    }
    public void addCount() {
        setCount(count+1);
    }

    private void setCount(int newCount) {
        int oldCount=this.count;
        this.count = newCount;
        // The int overload fires only when the old and new values differ, so init at zero is
        // silent.
        changeSupport.firePropertyChange("count", oldCount, newCount);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }


    public int getCount() {
        return count;
    }
}
