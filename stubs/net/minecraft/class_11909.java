// Stand-in for Minecraft's mouse click at GUI coordinates.
package net.minecraft;

public record class_11909(double x, double y) {
}
