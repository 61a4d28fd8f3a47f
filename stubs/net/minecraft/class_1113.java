// Stand-in for Minecraft's sound instance.
package net.minecraft;

public record class_1113(class_2960 method_4775, class_3419 category, float volume) {
}
