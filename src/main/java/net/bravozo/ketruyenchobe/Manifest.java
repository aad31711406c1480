package net.bravozo.ketruyenchobe;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest's permission declaration, so change it there rather than
         * here.
         */
        public static final String C2D_MESSAGE="com.name.name.permission.C2D_MESSAGE";
    }
}
