/*
 * A Group that paints a full-width solid band of the given height and lets the theme change its
 * colour. The pixmap stays alive so enableTheme can refill it and build a new texture from it.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.renteren.GameData;
import com.renteren.UI.ThemedUI;

public class Pane extends Group implements ThemedUI{
    /**
     * Kept for the actor's whole lifetime so it can be refilled on a theme change.
     */
    private Pixmap pixmap;
    private Texture background;
    private float height;

    public Pane(float height){
        this.height = height;
        pixmap = new Pixmap((int)GameData.vWidth,(int)height, Pixmap.Format.RGBA8888);
        pixmap.setColor(96/255f,0.298039215686274f,0.188235294117647f,1);
        pixmap.fillRectangle(0,0,(int)GameData.vWidth,(int)height);
        background = new Texture(pixmap);

        setHeight(height);
        setWidth(GameData.vWidth);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only the band texture is drawn, at its natural size; super.draw is not called, so
        // children of this Group are not drawn here.
        batch.draw(background,getX(),getY());
    }

    @Override
    public void enableTheme(int number) {
        // Theme 1 restores the starting colour and theme 0 sets another; any other number keeps
        // the current colour but still refills the pixmap and rebuilds the texture.
        if(number == 1)
            pixmap.setColor(96/255f,0.298039215686274f,0.188235294117647f,1);

        if(number == 0)
            pixmap.setColor(1,0.552941176470588f,0,1);

        pixmap.fillRectangle(0,0,(int)GameData.vWidth,(int)height);
        // The texture of the previous theme is released before its replacement is uploaded.
        background.dispose();
        background = new Texture(pixmap);
    }
}
