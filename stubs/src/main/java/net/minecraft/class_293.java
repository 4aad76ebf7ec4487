package net.minecraft;

/** Stand-in for Minecraft's VertexFormat (net.minecraft.client.render.VertexFormat). */
public class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** VertexFormat.DrawMode. */
    public enum class_5596 {
        field_27382("QUADS"),
        field_29344("DEBUG_LINES"),
        field_29345("DEBUG_LINE_STRIP");

        private final String label;

        class_5596(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
