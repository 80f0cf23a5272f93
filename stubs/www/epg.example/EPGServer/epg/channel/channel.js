{"SydeVan":{"Version":"1.0","Channels":[
{"@id":101,"@name":"综合频道","@key":"ZHPD","@visibility":0,"@charge":0,"Remark":"综合频道：新闻、剧场与综艺，可回看近三天节目。","Image":{"@src":"lookback/channel/101.png","@icon":"lookback/channel/101_f.png"},"ChannelSorts":[{"@id":1,"@name":"热门频道"}]},
{"@id":102,"@name":"新闻频道","@key":"XWPD","@visibility":0,"@charge":0,"Remark":"全天滚动新闻。","Image":{"@src":"lookback/channel/102.png","@icon":"lookback/channel/102_f.png"},"ChannelSorts":[{"@id":1,"@name":"热门频道"}]},
{"@id":103,"@name":"电影频道","@key":"DYPD","@visibility":0,"@charge":1,"Remark":"付费电影频道，订购回看后观看。","Image":{"@src":"lookback/channel/103.png","@icon":"lookback/channel/103_f.png"},"ChannelSorts":[{"@id":1,"@name":"热门频道"}]},
{"@id":104,"@name":"都市频道","@key":"DSPD","@visibility":0,"@charge":0,"Remark":"本地都市生活。","Image":{"@src":"lookback/channel/104.png","@icon":"lookback/channel/104_f.png"},"ChannelSorts":[{"@id":2,"@name":"地方频道"}]},
{"@id":105,"@name":"少儿频道","@key":"SEPD","@visibility":0,"@charge":0,"Remark":"动画与少儿节目。","Image":{"@src":"lookback/channel/105.png","@icon":"lookback/channel/105_f.png"},"ChannelSorts":[{"@id":1,"@name":"热门频道"},{"@id":2,"@name":"地方频道"}]},
{"@id":106,"@name":"体育频道","@key":"TYPD","@visibility":1,"@charge":0,"Remark":"暂停回看。","Image":{"@src":"lookback/channel/106.png","@icon":"lookback/channel/106_f.png"},"ChannelSorts":[{"@id":2,"@name":"地方频道"}]}
]}}
