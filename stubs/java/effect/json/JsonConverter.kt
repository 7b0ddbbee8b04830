// Stand-in for the template engine's effect downloader (effect platform SDK: effect.json.JsonConverter), not served by any
// registry: the JSON converter the config may hold.
package effect.json

interface JsonConverter
