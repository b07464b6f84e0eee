/*
 * Immutable pairing of an integer event code with an optional payload of type T. Each constructor
 * sets the code, so the field's -1 default is always overwritten; the one-argument form leaves the
 * payload null, so getData returns null for such events.
 */
package fm.jiecao.jcvideoplayer_lib;

public class EventCenter<T> {

    /**
     * 事件Code
     */
    private int eventCode = -1;

    /**
     * 携带的信息
     */
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
