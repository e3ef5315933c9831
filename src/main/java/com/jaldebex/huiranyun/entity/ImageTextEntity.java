package com.jaldebex.huiranyun.entity;

public class ImageTextEntity extends BaseEntity {
    /**
     * A value of 0 means no image was given.
     */
    public int imgPath = 0;
    public String name, id;

    public ImageTextEntity(int imgPath, String name, String id) {
        this.imgPath = imgPath;
        this.name = name;
        this.id = id;
    }

    /**
     * Only id is set here, so name stays null.
     */
    public ImageTextEntity() {
        this.id = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageTextEntity) {
            ImageTextEntity entity = (ImageTextEntity) obj;
            // Both id and name are compared; a null name is compared as null, while a null id on the
            // argument throws instead of returning false. hashCode is not overridden to match.
            return entity.id.equals(id) && (entity.name == null ? name == null : entity.name.equals(name));
        } else {
            return false;
        }
    }
}
