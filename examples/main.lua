-- One short Corona app that uses each of the seven plugins once. Run it with the README's start command.

local function printEvent(event)
    print(event.name, event.provider, event.type, event.placement, "isError: " .. tostring(event.isError))
end

-- Share a text to the Facebook app.
local systemshare = require "plugin.systemshare"
systemshare.share("facebook", "I solved today's crossword!")

-- A video ad, and a callback once it was shown.
local maktaba = require "plugin.maktaba"
maktaba.configure("adcolony-app", "adcolony-zone")
print("maktaba hello: " .. maktaba.hello())
print("maktaba isAvailable: " .. tostring(maktaba.isAvailable()))
maktaba.show(function() print("maktaba video shown") end)

-- The offer wall.
local fyber = require "plugin.fyber"
fyber.configure("fyber-app", "fyber-token")
fyber.show()

-- A fullscreen ad: shown once loaded, then closed.
local chartboost = require "plugin.chartboost"
chartboost.init("chartboost-app", "chartboost-signature", function(event)
    printEvent(event)
    if event.type == "loaded" then
        chartboost.showFullscreen(event.placement)
    elseif event.type == "shown" then
        print("chartboost hideFullscreen: " .. tostring(chartboost.hideFullscreen()))
    end
end)
chartboost.loadFullscreen("Level")

-- Analytics hits.
local analytics = require "plugin.googleanalytics"
analytics.init("UA-0000-1")
analytics.sendEvent("puzzle", "solved", "daily", 1)
analytics.sendScreen("Home")

-- Remote config: the getters read it once the download is done.
local parse = require "plugin.parse"
parse.configure("crosswords-app", "crosswords-key")
parse.fetch()
timer.performWithDelay(2000, function()
    print("parse title: " .. parse.getString("title", "none"))
    print("parse level: " .. parse.getNumber("level", 0))
    print("parse hintsOn: " .. tostring(parse.getBoolean("hintsOn", false)))
    print("parse words: " .. table.concat(parse.getStringArray("words") or {}, ", "))
end)

-- A fullscreen ad, shown once loaded, and a banner at the top.
local maddict = require "plugin.maddict"
maddict.initFullscreen("admarvel-publisher", function(event)
    printEvent(event)
    if event.type == "loaded" then
        maddict.showFullscreen(event.placement)
    end
end, true)
maddict.loadFullscreen("admarvel-site")
maddict.showBanner("admarvel-publisher", "admarvel-banner", true, function(provider)
    print("banner removed: " .. provider)
end, 30, "top")
