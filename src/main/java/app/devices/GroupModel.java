/*
 * Holds one group's id, name and color as public fields set by the constructor; toString prints
 * them under the keys ID, grp_name and grp_col.
 */
package app.devices;

public class GroupModel {

    public Integer groupId;
    public String groupName;
    public String groupColor;

    public GroupModel(Integer grp_ID, String grp_name, String grp_col ) {
        this.groupId = grp_ID;
        this.groupName = grp_name;
        this.groupColor = grp_col;
    }

    @Override
    public String toString() {
        return "GroupModel{" +
                "ID=" + groupId +
                ", grp_name='" + groupName + '\'' +
                ", grp_col='" + groupColor + '\'' +
                '}';
    }
}
