package unnamed;

/**
 * One part of the mesh that a spherical (360°) video is drawn on: the vertex positions (three
 * floats per vertex), the texture coordinates of the vertices (two floats each), and how the
 * vertices form triangles (1: a strip, 2: a fan, otherwise separate triangles).
 */
public final class PathNodeRef {
    public final float[] positions;
    public final float[] normals;
    public final int mode;

    public PathNodeRef(float[] positions, float[] normals, int mode) {
        this.positions = positions;
        this.normals = normals;
        this.mode = mode;
    }
}
