/*
 * Holds one scene's id, name and color as public fields set by the constructor; toString prints
 * them under scene_ID, scene_name and scene_col.
 */
package app.devices;

public class SceneModel {
    public Integer sceneId;
    public String sceneName;
    public String sceneColor;

    public SceneModel(Integer scene_id, String scene_name, String scene_col ) {
        this.sceneId = scene_id;
        this.sceneName = scene_name;
        this.sceneColor = scene_col;
    }

    @Override
    public String toString() {
        return "SceneModel{" +
                "scene_ID=" + sceneId +
                ", scene_name='" + sceneName + '\'' +
                ", scene_col='" + sceneColor + '\'' +
                '}';
    }
}
