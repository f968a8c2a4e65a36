// Stand-in for the Minecraft 1.8.8 server's IScoreboardCriteria (v1_8_R3): how an objective's scores are shown.
package net.minecraft.server.v1_8_R3;

public interface IScoreboardCriteria {
    enum EnumScoreboardHealthDisplay {
        INTEGER
    }
}
