package net.mcreator.darknesscore;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.animal.Pig;
import org.junit.jupiter.api.Test;

class TickProbeTest extends GameTest {
    @Test
    void probe() {
        System.out.println(type("/tp ~ ~20 ~"));
        type("/summon minecraft:item ~ ~ ~");
        type("/summon minecraft:pig ~1 ~ ~");
        System.out.println(type("/darknesscore ticks slow at ~ ~ ~ 8 25 0"));
        Entity item = null, pig = null;
        for (Entity e : player().level().getAllEntities()) { if (e instanceof ItemEntity) item = e; if (e instanceof Pig) pig = e; }
        int ir = 0, pr = 0;
        for (int i = 0; i < 40; i++) {
            double iy = item.getY(), py = pig.getY();
            game.tick(1);
            System.out.printf("t%d item y=%.3f v=%s pig y=%.3f%n", i, item.getY(), item.getDeltaMovement(), pig.getY());
            if (item.getY() != iy) ir++;
            if (pig.getY() != py) pr++;
        }
        System.out.println("item ran " + ir + " pig ran " + pr);
        System.out.println(type("/darknesscore ticks unfreeze"));
    }
}
