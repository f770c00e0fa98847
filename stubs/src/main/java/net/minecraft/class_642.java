// Stand-in for Minecraft 1.21.11's ServerInfo (class_642): the address and what a ping fills in.
package net.minecraft;

public class class_642 {
    public final String field_3761;
    public class_2561 field_3757;
    public class_2561 field_3753;
    public long field_3758 = -1L;
    public Object field_41861;

    public class_642(String name, String address, class_8678 type) {
        this.field_3761 = address;
    }

    // ServerType: only OTHER
    public enum class_8678 {
        field_45611
    }
}
