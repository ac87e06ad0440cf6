/*
 * Copies a node's positions and normals into float buffers, counting one vertex per three floats,
 * so 9 floats give 3 vertices. It maps the node's mode to a draw-mode byte: 1 gives 5, 2 gives 6
 * and any other value gives 4.
 */
package unnamed;

import java.nio.FloatBuffer;

public final class TriangleMesh {
    public final byte drawMode;
    public final FloatBuffer normals;
    public final FloatBuffer positions;
    public final int vertexCount;

    public TriangleMesh(PathNodeRef pathNodeRef) {
        float[] vertices = (float[]) pathNodeRef.positions;
        this.vertexCount = vertices.length / 3;
        this.positions = Launcher.toFloatBuffer(vertices);
        this.normals = Launcher.toFloatBuffer((float[]) pathNodeRef.normals);
        int mode = pathNodeRef.mode;
        if (mode == 1) {
            this.drawMode = (byte) 5;
        } else if (mode != 2) {
            this.drawMode = (byte) 4;
        } else {
            this.drawMode = (byte) 6;
        }
    }
}
