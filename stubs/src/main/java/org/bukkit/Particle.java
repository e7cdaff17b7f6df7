// Stand-in for the Paper API, not the real server: there is no renderer, so particles draw nothing.
package org.bukkit;

public enum Particle { EXPLOSION }
