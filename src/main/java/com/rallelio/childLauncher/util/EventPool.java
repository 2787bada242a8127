/*
 * Provides a minimal listener mechanism. OperateEvent carries one payload object, and
 * EventDispatcher keeps a set of OperateListener instances and hands each fired payload to all of
 * them. The nested classes are inner (non-static) classes, so creating one requires an enclosing
 * EventPool instance.
 */
package com.rallelio.childLauncher.util;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;

public class EventPool {

    public interface OperateListener extends EventListener {
        void onOperate(OperateEvent event);
    }

    public class OperateEvent extends EventObject {
        private Object para;

        public OperateEvent(Object source, Object para) {
            super(source);
            this.para = para;
        }

        public void setPara(String para) {
            this.para = para;
        }

        public Object getPara() {
            return para;
        }
    }

    public class NoOpOperateListener implements OperateListener {
        @Override
        public void onOperate(OperateEvent event) {
        }
    }

    public class EventDispatcher {

        private Collection<OperateListener> listeners;

        public void addListener(OperateListener listener) {
            // The set is created on the first add. A listener that is already present is not added
            // twice, and the order of calls across listeners is unspecified.
            if (listeners == null)
                listeners = new HashSet<OperateListener>();
            listeners.add(listener);
        }

        public void fireEvent(Object para) {
            // Before any listener is added, firing does nothing; the event's source is the
            // dispatcher itself.
            if (listeners != null)
                dispatch(new OperateEvent(this, para));
        }

        private void dispatch(OperateEvent e) {
            for (OperateListener l : listeners) {
                if (l != null)
                    l.onOperate(e);
            }
        }

    }

}
