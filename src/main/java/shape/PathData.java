/*
 * Serves three layouts of record chosen by kind. Kinds 0 and 1 only shape the toString output,
 * while the no-arg kind 2 form holds ten int slots and uses flags as a bitmask of which slots were
 * written.
 */
package shape;

import com.bytedance.vcloud.preload.MediaLoadTask;

public final class PathData implements ContentModel {
    public final int kind;
    public final Object data;
    public int flags;
    public PathData(final Object data, final int flags, final int kind){
        this.kind = kind;
	this.data = data;
	this.flags = flags;
    }
    // Slot 7 holds the value when its bit is set; 65535 otherwise.
    public int getCode(){ return (flags & 0x80) != 0 ? ((int[])data)[7] : 65535;
    }
    /**
     * Data must be an int[]. An index at or past its length is silently ignored; otherwise bit
     * index of flags is set. For example, setSlot(7, 42) sets 0x80, so getCode then returns 42.
     */
    public void setSlot(final int index, final int value){
        if(index >= ((int[])data).length) return;
        flags |= 1 << index;
	((int[])data)[index] = value;
    }
    @Override
    public String toString() {
        switch(kind){
            case 0 -> {
                return "ShapePath{" +
                        "name=" + data +
                        ", index=" + flags +
                        '}';
            }
            case 1 -> {
                final StringBuilder builder = new StringBuilder();
                builder.append("\n MediaLoadAction: \n");
                final MediaLoadTask task = (MediaLoadTask) data;
                builder.append("mTask: ").append(task.toString()).append("\n");
                builder.append("mAction: ").append(flags).append("\n");
                return builder.toString();
            }
            default -> {
                return super.toString();
        		}
	    }
    }
    public PathData(){
        this.kind = 2;
        this.data = new int[10];
    }
}
