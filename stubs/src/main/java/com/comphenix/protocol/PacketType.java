// Stand-in for ProtocolLib: the Minecraft 1.8 play packets that the plug-ins send or listen to.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        // Just the name; ProtocolLib's toString adds more detail.
        return name;
    }

    /**
     * Only these play-state types exist here; ProtocolLib also has handshake, status and login
     * types and many more play ones.
     */
    public static class Play {
        public static class Server {
            public static final PacketType ANIMATION = new PacketType("ANIMATION");
            public static final PacketType ENTITY_DESTROY = new PacketType("ENTITY_DESTROY");
            public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT");
            public static final PacketType ENTITY_HEAD_ROTATION = new PacketType("ENTITY_HEAD_ROTATION");
            public static final PacketType ENTITY_LOOK = new PacketType("ENTITY_LOOK");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
            public static final PacketType ENTITY_TELEPORT = new PacketType("ENTITY_TELEPORT");
            public static final PacketType MAP_CHUNK_BULK = new PacketType("MAP_CHUNK_BULK");
            public static final PacketType NAMED_ENTITY_SPAWN = new PacketType("NAMED_ENTITY_SPAWN");
            public static final PacketType PLAYER_INFO = new PacketType("PLAYER_INFO");
            public static final PacketType REL_ENTITY_MOVE = new PacketType("REL_ENTITY_MOVE");
            public static final PacketType SCOREBOARD_DISPLAY_OBJECTIVE = new PacketType("SCOREBOARD_DISPLAY_OBJECTIVE");
            public static final PacketType SCOREBOARD_OBJECTIVE = new PacketType("SCOREBOARD_OBJECTIVE");
            public static final PacketType SCOREBOARD_SCORE = new PacketType("SCOREBOARD_SCORE");
            public static final PacketType SCOREBOARD_TEAM = new PacketType("SCOREBOARD_TEAM");
            public static final PacketType SPAWN_ENTITY_LIVING = new PacketType("SPAWN_ENTITY_LIVING");
            public static final PacketType WORLD_PARTICLES = new PacketType("WORLD_PARTICLES");
        }

        public static class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
        }
    }
}
